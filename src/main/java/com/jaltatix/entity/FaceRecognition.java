package com.jaltatix.entity;

/**
 * A face found in a picture; ImageRecognition keeps a list of them. Nothing reads its content yet.
 */
public class FaceRecognition {
}
