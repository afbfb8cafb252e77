// Stand-in for the WebRTC audio-processing wrapper (no registry serves it): the code only reads the
// echo-control routing modes, in WebRTC's order.
package com.bk.webrtc;

public class Apm {
    public enum AECM_RoutingMode {QuietEarpieceOrHeadset, Earpiece, LoudEarpiece, Speakerphone, LoudSpeakerphone}
}
