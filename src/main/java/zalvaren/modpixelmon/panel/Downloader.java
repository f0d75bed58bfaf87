/*
 * Callback receiving the background download's result, which may be null.
 */
package zalvaren.modpixelmon.panel;

public interface Downloader {
    void processControlPanelFinish(Object output);
}
