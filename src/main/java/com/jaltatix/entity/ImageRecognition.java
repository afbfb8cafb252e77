/*
 * Pairs a list of face recognition results with one overall similarity score. The constructor
 * stores the list reference it is given, and the no-argument constructor leaves both values null
 * until the setters fill them.
 */
package com.jaltatix.entity;

import java.util.List;

public class ImageRecognition {

    private List<FaceRecognition> faceRecognitionList;

    /**
     * A boxed Float, so null means no similarity was set, whereas a primitive would default to 0.
     */
    private Float faceRecognitionSimilarity;

    public ImageRecognition() {
    }

    public ImageRecognition(List<FaceRecognition> faceRecognitionList, Float faceRecognitionSimilarity) {
        this.faceRecognitionList = faceRecognitionList;
        this.faceRecognitionSimilarity = faceRecognitionSimilarity;
    }

    public List<FaceRecognition> getFaceRecognitionList() {
        return faceRecognitionList;
    }

    public void setFaceRecognitionList(List<FaceRecognition> faceRecognitionList) {
        this.faceRecognitionList = faceRecognitionList;
    }

    public Float getFaceRecognitionSimilarity() {
        return faceRecognitionSimilarity;
    }

    public void setFaceRecognitionSimilarity(Float faceRecognitionSimilarity) {
        this.faceRecognitionSimilarity = faceRecognitionSimilarity;
    }

    @Override
    public String toString() {
        // Relies on the list's own toString, so each FaceRecognition prints however that class
        // defines it.
        return "ImageRecognition{" +
                "faceRecognitionList=" + faceRecognitionList +
                ", faceRecognitionSimilarity=" + faceRecognitionSimilarity +
                '}';
    }
}
