package com.pritavex.core.sdk.framework;

/**
 * Internal API
 *
 * Objects of type Downloader must be obtained through this class.
 *
 */
final class DownloaderFactory {

    /**
     * One instance is created when the class loads and is returned on every call.
     */
    private static final Downloader DOWNLOADER = new DownloaderImpl();

    private DownloaderFactory() {

    }

    /**
     * Access to the singleton Downloader
     *
     * @return {@link com.pritavex.core.sdk.framework.Downloader}
     */
    protected static Downloader getDownloader() { return DOWNLOADER; }
}
