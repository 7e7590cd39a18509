package app.callerid;

/** Japanese text set: no field is set yet, so every text shows the BaseStrings value. */
public final class JapaneseStrings extends StringsRegistry.BaseStrings {
}
