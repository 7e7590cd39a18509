package app.callerid;

/** Ukrainian text set: no field is set yet, so every text shows the BaseStrings value. */
public final class UkrainianStrings extends StringsRegistry.BaseStrings {
}
