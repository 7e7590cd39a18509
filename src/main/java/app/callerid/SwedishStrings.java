package app.callerid;

/** Swedish text set: no field is set yet, so every text shows the BaseStrings value. */
public final class SwedishStrings extends StringsRegistry.BaseStrings {
}
