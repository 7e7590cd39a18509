package app.callerid;

/** Hebrew text set: no field is set yet, so every text shows the BaseStrings value. */
public final class HebrewStrings extends StringsRegistry.BaseStrings {
}
