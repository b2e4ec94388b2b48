/*
 * A plain latitude and longitude pair for one point of a line.
 */
package au.gov.belleren.vicroads.victraffic.models

data class LineDataCoordinate(val lat: Double, val lng: Double)
