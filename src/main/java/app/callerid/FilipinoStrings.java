package app.callerid;

/** Filipino text set: no field is set yet, so every text shows the BaseStrings value. */
public final class FilipinoStrings extends StringsRegistry.BaseStrings {
}
