package app.callerid;

/** Polish text set: no field is set yet, so every text shows the BaseStrings value. */
public final class PolishStrings extends StringsRegistry.BaseStrings {
}
