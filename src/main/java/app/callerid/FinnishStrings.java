package app.callerid;

/** Finnish text set: no field is set yet, so every text shows the BaseStrings value. */
public final class FinnishStrings extends StringsRegistry.BaseStrings {
}
