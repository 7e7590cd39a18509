package app.callerid;

/** Slovak text set: no field is set yet, so every text shows the BaseStrings value. */
public final class SlovakStrings extends StringsRegistry.BaseStrings {
}
