package com.telrivel.florist.question.event;

import com.telrivel.florist.question.model.CropItemModel;

import java.util.ArrayList;

/** The crops the user picked on the crop selection screen. */
public class CropSelectedEvent {
    public final ArrayList<CropItemModel> crops;

    public CropSelectedEvent(ArrayList<CropItemModel> crops) {
        this.crops = crops;
    }
}
