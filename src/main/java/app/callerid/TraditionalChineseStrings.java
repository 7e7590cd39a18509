package app.callerid;

/** Traditional Chinese text set: no field is set yet, so every text shows the BaseStrings value. */
public final class TraditionalChineseStrings extends StringsRegistry.BaseStrings {
}
