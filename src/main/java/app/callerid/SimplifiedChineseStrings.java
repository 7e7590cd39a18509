package app.callerid;

/** Simplified Chinese text set: no field is set yet, so every text shows the BaseStrings value. */
public final class SimplifiedChineseStrings extends StringsRegistry.BaseStrings {
}
