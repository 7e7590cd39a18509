package app.callerid;

/** Korean text set: no field is set yet, so every text shows the BaseStrings value. */
public final class KoreanStrings extends StringsRegistry.BaseStrings {
}
