package unnamed;

/**
 * A resize handle
 */
enum ResizeHandle 
{
   /**
    * The constants run counter-clockwise from TOP, so reordering them changes their ordinals.
    */
   TOP, TOP_LEFT, LEFT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT, RIGHT, TOP_RIGHT;
}
