package app.callerid;

/** Latvian text set: no field is set yet, so every text shows the BaseStrings value. */
public final class LatvianStrings extends StringsRegistry.BaseStrings {
}
