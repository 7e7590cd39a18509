package app.callerid;

/** Greek text set: no field is set yet, so every text shows the BaseStrings value. */
public final class GreekStrings extends StringsRegistry.BaseStrings {
}
