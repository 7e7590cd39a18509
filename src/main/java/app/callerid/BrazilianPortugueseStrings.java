package app.callerid;

/** Brazilian Portuguese text set: no field is set yet, so every text shows the BaseStrings value. */
public final class BrazilianPortugueseStrings extends StringsRegistry.BaseStrings {
}
