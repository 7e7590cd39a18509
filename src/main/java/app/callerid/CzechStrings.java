package app.callerid;

/** Czech text set: no field is set yet, so every text shows the BaseStrings value. */
public final class CzechStrings extends StringsRegistry.BaseStrings {
}
