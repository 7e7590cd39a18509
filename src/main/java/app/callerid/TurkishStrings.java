package app.callerid;

/** Turkish text set: no field is set yet, so every text shows the BaseStrings value. */
public final class TurkishStrings extends StringsRegistry.BaseStrings {
}
