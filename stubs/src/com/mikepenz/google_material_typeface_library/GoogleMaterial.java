// Stands in for the Google Material icon font: each icon is only a placeholder colour.
package com.mikepenz.google_material_typeface_library;

public class GoogleMaterial {

    public enum Icon {
        gmd_card_membership(0xFF3F51B5),
        gmd_exit_to_app(0xFFE53935);

        public final int colour;

        Icon(int colour) {
            this.colour = colour;
        }
    }
}
