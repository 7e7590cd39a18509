package app.callerid;

/** Hungarian text set: no field is set yet, so every text shows the BaseStrings value. */
public final class HungarianStrings extends StringsRegistry.BaseStrings {
}
