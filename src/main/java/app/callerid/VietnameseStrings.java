package app.callerid;

/** Vietnamese text set: no field is set yet, so every text shows the BaseStrings value. */
public final class VietnameseStrings extends StringsRegistry.BaseStrings {
}
