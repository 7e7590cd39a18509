package app.callerid;

/** English text set: BaseStrings already holds the English texts, so no field is set here. */
public final class EnglishStrings extends StringsRegistry.BaseStrings {
}
