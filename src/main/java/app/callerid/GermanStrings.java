package app.callerid;

/** German text set: no field is set yet, so every text shows the BaseStrings value. */
public final class GermanStrings extends StringsRegistry.BaseStrings {
}
