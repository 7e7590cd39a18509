package app.callerid;

/** Thai text set: no field is set yet, so every text shows the BaseStrings value. */
public final class ThaiStrings extends StringsRegistry.BaseStrings {
}
