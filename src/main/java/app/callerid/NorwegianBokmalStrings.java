package app.callerid;

/** Norwegian Bokmål text set: no field is set yet, so every text shows the BaseStrings value. */
public final class NorwegianBokmalStrings extends StringsRegistry.BaseStrings {
}
