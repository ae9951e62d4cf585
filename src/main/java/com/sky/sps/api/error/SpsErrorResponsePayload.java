/*
 * Mutable holder for an error response: a description, an error code and segmentation details,
 * each with a getter and a setter. The segmentation accessors are named getSpsSegmentation and
 * setSpsSegmentation, though the field and its annotated name are segmentation.
 */
package com.sky.sps.api.error;

import r5.c_2;

public class SpsErrorResponsePayload {

    @c_2("description")
    private String description;

    @c_2("errorCode")
    private String errorCode;

    @c_2("segmentation")
    private SpsSegmentation segmentation;

    public String getDescription() {
        return description;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public SpsSegmentation getSpsSegmentation() {
        return segmentation;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setSpsSegmentation(SpsSegmentation segmentation) {
        this.segmentation = segmentation;
    }
}
