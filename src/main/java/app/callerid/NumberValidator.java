package app.callerid;

/**
 * Tells whether a package is one of the maker's own caller-ID apps (the "CIA" apps), whose
 * package names carry "ciamedia" (as SdkInitHelper's preference migration checks too). Callers
 * pass the host app's package name.
 */
public final class NumberValidator {

    public static boolean isCia(String packageName) {
        return packageName != null && packageName.contains("ciamedia");
    }
}
