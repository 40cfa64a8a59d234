package dralavia.cc.textscanocr;

/**
 * The permission name uses the cc.dralavia package, though this class sits in dralavia.cc.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="cc.dralavia.textscanocr.permission.C2D_MESSAGE";
    }
}
