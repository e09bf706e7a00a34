/*
 * Keeps a demo string set once by the constructor, which has no getter, and an FPModel read and
 * written through accessors.
 */
package com.wellevex.selnotra.pojos;

import com.norbeza.api.models.FPModel;

public class ProductJavaSample {
    String demo;
    FPModel fpModel;

    public ProductJavaSample(String demo) {
        this.demo = demo;
    }

    public FPModel getFpModel() {
        return fpModel;
    }

    public void setFpModel(FPModel fpModel) {
        this.fpModel = fpModel;
    }
}
