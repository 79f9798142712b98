package com.keys.mobile.app.player.util;

import com.belbeza.lucid.mobile.core.model.Image;

import lucid.keys.app.core.ui.util.ImageUtils;

import java.util.List;

/**
 * Loads the images of states.
 */
public class ImageMapper {

    /**
     * The images of all the given states, in the order of the ids.
     */
    public static List<Image> toImages(List<Integer> stateIds) {
        return ImageUtils.getImages(stateIds);
    }
}
