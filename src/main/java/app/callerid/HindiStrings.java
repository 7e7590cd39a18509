package app.callerid;

/** Hindi text set: no field is set yet, so every text shows the BaseStrings value. */
public final class HindiStrings extends StringsRegistry.BaseStrings {
}
