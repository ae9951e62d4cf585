/*
 * Wraps the list of segmentation content entries annotated with the name content.
 */
package com.sky.sps.api.error;

import java.util.List;

import r5.c_2;

public class SpsSegmentation {

    @c_2("content")
    private List<SpsSegmentationContent> contents;

    public List<SpsSegmentationContent> getSegmentationContents() {
        return contents;
    }

}
