/*
 * Computes the great-circle initial bearing from a point to the Kaaba in degrees, with atan giving
 * an angle in (-90, 90) and the branches below adding 180 to move it into the right half-plane.
 */
package uyg.kiblepusulasi.util;

public class KiblaDirectionCalculator {


    /**
     * Kaaba's latitude
     */
    public static final double kaabaLatitude = Math.toRadians(21.42152023315430f); //in radians

    /**
     * Kaaba's longitude
     */
    public static final double kaabaLongitude = Math.toRadians(39.82619094848633f); //in radians

    /**
     * Takes longitude first and latitude second, both in degrees.
     */
    public static float calculateQiblaAngle(double mLongitude, double mLatitude) {


        double lambdaK = kaabaLongitude;
        double phi = Math.toRadians(mLatitude);
        double lambda = Math.toRadians(mLongitude);

        // initial bearing towards the Kaaba
        double qiblaDirection = Math.atan(Math.sin(lambdaK - lambda) / (Math.cos(phi) * Math.tan(kaabaLatitude) - Math.sin(phi) * Math.cos(lambdaK - lambda))); //in radians
        qiblaDirection = Math.toDegrees(qiblaDirection); //in degrees

        //North of the Kaaba
        if (phi > kaabaLatitude) {
            // For example, at latitude 41, longitude 29, atan gives about -28.3; the point is
            // north and to the west, so the else branch adds 180, giving about 151.7.
            if ((lambda > lambdaK || lambda < lambdaK + Math.toRadians(-180)) && qiblaDirection > 0 && qiblaDirection <= 90) {
                qiblaDirection += 180;
            }
            else if (!(lambda > lambdaK || lambda < lambdaK + Math.toRadians(-180)) && qiblaDirection > -90 && qiblaDirection < 0) {
                qiblaDirection += 180;
            }
        }
        //South of the Kaaba
        if (phi < kaabaLatitude) {
            // At exactly the Kaaba's latitude, neither block runs and the raw atan angle is
            // returned.
            if ((lambda > lambdaK || lambda < lambdaK + Math.toRadians(-180)) && qiblaDirection > 0 && qiblaDirection < 90) {
                qiblaDirection += 180;
            }
            if (!(lambda > lambdaK || lambda < lambdaK + Math.toRadians(-180)) && qiblaDirection > -90 && qiblaDirection <= 0) {
                qiblaDirection += 180;
            }
        }

        return (float) qiblaDirection;
    }

}
