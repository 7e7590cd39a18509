package app.callerid;

/** Slovenian text set: no field is set yet, so every text shows the BaseStrings value. */
public final class SlovenianStrings extends StringsRegistry.BaseStrings {
}
