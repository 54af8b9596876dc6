package com.google.android.gms.maps;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int ambientEnabled = 2130968627;
        public static final int backgroundColor = 2130968647;
        public static final int cameraBearing = 2130968714;
        public static final int cameraMaxZoomPreference = 2130968715;
        public static final int cameraMinZoomPreference = 2130968716;
        public static final int cameraTargetLat = 2130968717;
        public static final int cameraTargetLng = 2130968718;
        public static final int cameraTilt = 2130968719;
        public static final int cameraZoom = 2130968720;
        public static final int latLngBoundsNorthEastLatitude = 2130969161;
        public static final int latLngBoundsNorthEastLongitude = 2130969162;
        public static final int latLngBoundsSouthWestLatitude = 2130969163;
        public static final int latLngBoundsSouthWestLongitude = 2130969164;
        public static final int liteMode = 2130969266;
        public static final int mapId = 2130969271;
        public static final int mapType = 2130969272;
        public static final int uiCompass = 2130969852;
        public static final int uiMapToolbar = 2130969853;
        public static final int uiRotateGestures = 2130969854;
        public static final int uiScrollGestures = 2130969855;
        public static final int uiScrollGesturesDuringRotateOrZoom = 2130969856;
        public static final int uiTiltGestures = 2130969857;
        public static final int uiZoomControls = 2130969858;
        public static final int uiZoomGestures = 2130969859;
        public static final int useViewLifecycle = 2130969864;
        public static final int zOrderOnTop = 2130969899;

        private attr() {
        }
    }

    public static final class id {
        public static final int hybrid = 2131362094;
        public static final int none = 2131362250;
        public static final int normal = 2131362251;
        public static final int satellite = 2131362320;
        public static final int terrain = 2131362400;

        private id() {
        }
    }

    public static final class styleable {
        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_backgroundColor = 1;
        public static final int MapAttrs_cameraBearing = 2;
        public static final int MapAttrs_cameraMaxZoomPreference = 3;
        public static final int MapAttrs_cameraMinZoomPreference = 4;
        public static final int MapAttrs_cameraTargetLat = 5;
        public static final int MapAttrs_cameraTargetLng = 6;
        public static final int MapAttrs_cameraTilt = 7;
        public static final int MapAttrs_cameraZoom = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 9;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 11;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 12;
        public static final int MapAttrs_liteMode = 13;
        public static final int MapAttrs_mapId = 14;
        public static final int MapAttrs_mapType = 15;
        public static final int MapAttrs_uiCompass = 16;
        public static final int MapAttrs_uiMapToolbar = 17;
        public static final int MapAttrs_uiRotateGestures = 18;
        public static final int MapAttrs_uiScrollGestures = 19;
        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;
        public static final int MapAttrs_uiTiltGestures = 21;
        public static final int MapAttrs_uiZoomControls = 22;
        public static final int MapAttrs_uiZoomGestures = 23;
        public static final int MapAttrs_useViewLifecycle = 24;
        public static final int MapAttrs_zOrderOnTop = 25;
        public static final int[] MapAttrs = new int[]{attr.ambientEnabled, attr.backgroundColor, attr.cameraBearing, attr.cameraMaxZoomPreference, attr.cameraMinZoomPreference, attr.cameraTargetLat, attr.cameraTargetLng, attr.cameraTilt, attr.cameraZoom, attr.latLngBoundsNorthEastLatitude, attr.latLngBoundsNorthEastLongitude, attr.latLngBoundsSouthWestLatitude, attr.latLngBoundsSouthWestLongitude, attr.liteMode, attr.mapId, attr.mapType, attr.uiCompass, attr.uiMapToolbar, attr.uiRotateGestures, attr.uiScrollGestures, attr.uiScrollGesturesDuringRotateOrZoom, attr.uiTiltGestures, attr.uiZoomControls, attr.uiZoomGestures, attr.useViewLifecycle, attr.zOrderOnTop};

        private styleable() {
        }
    }
}
