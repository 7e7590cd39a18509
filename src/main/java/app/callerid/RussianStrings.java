package app.callerid;

/** Russian text set: no field is set yet, so every text shows the BaseStrings value. */
public final class RussianStrings extends StringsRegistry.BaseStrings {
}
