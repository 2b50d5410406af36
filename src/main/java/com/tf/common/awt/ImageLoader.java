package com.tf.common.awt;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Loads images from the class path.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /**
     * @param path the image's resource path, such as "com/tf/calc/view/images/pivot/remove.png"
     * @return the image, or null when there is none at that path
     */
    public static Image getImage(String path) {
        URL url = ImageLoader.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
        return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
    }
}
