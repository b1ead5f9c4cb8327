// Stand-in for the zbar QR scanner library (cn.bertsir.zbar.QrConfig): the scan screen's settings, built
// with QrConfig.Builder. The stand-in scanner (QrManager) opens no camera, so the settings are only kept.
package cn.bertsir.zbar;

public class QrConfig {

    boolean showLight;
    boolean showTitle;
    boolean showAlbum;
    boolean needCrop;
    int cornerColor;
    int lineColor;
    int lineSpeed;
    int scanType;
    int scanViewType;
    int custombarcodeformat;
    boolean playSound;
    boolean isOnlyCenter;
    int titleBackgroudColor;
    int titleTextColor;
    boolean showZoom;
    boolean autoZoom;
    int screenOrientation;

    public static class Builder {

        private final QrConfig config = new QrConfig();

        public Builder setShowLight(boolean showLight) {
            config.showLight = showLight;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            config.showTitle = showTitle;
            return this;
        }

        public Builder setShowAlbum(boolean showAlbum) {
            config.showAlbum = showAlbum;
            return this;
        }

        public Builder setNeedCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder setCornerColor(int cornerColor) {
            config.cornerColor = cornerColor;
            return this;
        }

        public Builder setLineColor(int lineColor) {
            config.lineColor = lineColor;
            return this;
        }

        public Builder setLineSpeed(int lineSpeed) {
            config.lineSpeed = lineSpeed;
            return this;
        }

        public Builder setScanType(int scanType) {
            config.scanType = scanType;
            return this;
        }

        public Builder setScanViewType(int scanViewType) {
            config.scanViewType = scanViewType;
            return this;
        }

        public Builder setCustombarcodeformat(int custombarcodeformat) {
            config.custombarcodeformat = custombarcodeformat;
            return this;
        }

        public Builder setPlaySound(boolean playSound) {
            config.playSound = playSound;
            return this;
        }

        public Builder setIsOnlyCenter(boolean isOnlyCenter) {
            config.isOnlyCenter = isOnlyCenter;
            return this;
        }

        public Builder setTitleBackgroudColor(int titleBackgroudColor) {
            config.titleBackgroudColor = titleBackgroudColor;
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            config.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setShowZoom(boolean showZoom) {
            config.showZoom = showZoom;
            return this;
        }

        public Builder setAutoZoom(boolean autoZoom) {
            config.autoZoom = autoZoom;
            return this;
        }

        public Builder setScreenOrientation(int screenOrientation) {
            config.screenOrientation = screenOrientation;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
