package app.callerid;

/** Italian text set: no field is set yet, so every text shows the BaseStrings value. */
public final class ItalianStrings extends StringsRegistry.BaseStrings {
}
