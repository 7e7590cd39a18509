package app.callerid;

/** European Portuguese text set: no field is set yet, so every text shows the BaseStrings value. */
public final class EuropeanPortugueseStrings extends StringsRegistry.BaseStrings {
}
