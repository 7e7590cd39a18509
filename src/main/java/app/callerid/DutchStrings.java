package app.callerid;

/** Dutch text set: no field is set yet, so every text shows the BaseStrings value. */
public final class DutchStrings extends StringsRegistry.BaseStrings {
}
