package cz.jalrofen.gdbservice;

import cz.jalrofen.geo.Address;
import cz.jalrofen.geo.Point;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Routing track related point objects.
 */
public final class Route
{
    /**
     * Computed once in the constructor, because every field that feeds it is final.
     */
    private final int hash; // Preclculated hash
    public final Address start;
    public final Address end;
    public final RoutingProfile profile;
    public final long time;
    /**
     * Only mutable field; it takes no part in hashCode or equals.
     */
    public int cost;
    public final Point[] points;
    public final ArrayList segments;
    public final long length;
    public final double weight;

    /**
     * Route constructor for the pair of points
     * @param start The start point of the route track
     * @param end The end point of the route track
     * @param profile Route profile information
     * @param points Points array
     * @param segments Track draw segments
     * @param length Optional track length information
     * @param weight Optional static weight
     */
    public Route(Address start,Address end,RoutingProfile profile,long time,Point[] points,ArrayList segments,long length,double weight)
    {
        if (start==null)
            throw new IllegalArgumentException("Track start point is null");
        if (end==null)
            throw new IllegalArgumentException("Track end point is null");
        // The hash uses whole days since the epoch while matches compares whole hours. Two times
        // in the same hour are always in the same day, so equal routes get equal hashes.
        this.hash=start.hashCode()^end.hashCode()^
            (profile!=null ? profile.hashCode() : 0)^
            ((int)(time/(24*3600*1000L)));
        // Without points, the located start and end are used. An address that cannot be located is
        // left out, so the array holds 0 to 2 points.
        if (points==null)
        {
            Point beg=start.locate(GdbServiceApp.systemDatabase);
            Point fin=end.locate(GdbServiceApp.systemDatabase);
            if (beg!=null)
            {
                if (fin!=null)
                    points=new Point[]{beg,fin};
                else
                    points=new Point[]{beg};
            }
            else if (fin!=null)
                points=new Point[]{fin};
            else
                points=new Point[0];
        }
        // Set the default cost of the route
        cost=0;
        // Create default segments information
        if (segments==null)
        {
            // This branch reads profile.weights[5], so profile must not be null when segments is
            // null. Cost stays 0 here.
            Properties prop;
            segments=new ArrayList();
            segments.add(prop=new Properties());
            prop.put("_LABEL",start.toString());
            prop.put("_LAYERID","0");
            prop.put("_LENGTH","0");
            prop.put("_WEIGHT",String.valueOf(profile.weights[5]));
            prop.put("TRIDA","4");
            segments.add(prop=new Properties());
            prop.put("_LABEL",end.toString());
            prop.put("_LAYERID","0");
            prop.put("_LENGTH","0");
            prop.put("_WEIGHT",String.valueOf(profile.weights[5]));
            prop.put("TRIDA","4");
        }
        else
        {
            // Calculate cost
            try
            {
                // Any failure, such as a segment without _LENGTH, leaves cost at 0.
                double totalCost=0;
                Properties segment;
                // A null profile uses the velocities of a RoutingProfile built from null.
                int[] velocities=(profile!=null ? profile.velocities : new RoutingProfile(null).velocities);
                for (int ii=0;ii<segments.size();ii++)
                {
                    segment=(Properties)(segments.get(ii));
                    // For example, _LENGTH 1000 with velocity 36 gives 1000*3.6/36 = 100.
                    double len=Double.parseDouble(segment.getProperty("_LENGTH"));
                    double segmentCost;
                    try
                    {
                          segmentCost=(len*3.6)/velocities[Integer.parseInt(segment.getProperty("TYPE"))];
                    }
                    catch (Exception x)
                    {
                          // A missing or unparsable TYPE, or one outside the array, falls back to
                          // velocities[6].
                          segmentCost=(len*3.6)/velocities[6];
                    }
                    totalCost+=segmentCost;
                }
                // Rounds half up: 99.5 gives 100 and 99.4 gives 99.
                cost=(int)(totalCost+0.5);
            }
            catch (Throwable t)
            {
            }
        }
        // Calculate legth
        if (length<0)
        {
            // A negative length asks for the sum of the rounded straight-line distances between
            // consecutive points. (0,0) to (3,4) adds 5, and fewer than two points give 0.
            length=0;
            for (int ii=0;ii<points.length-1;ii++)
            {
                double dx=points[ii+1].easting-points[ii].easting;
                double dy=points[ii+1].northing-points[ii].northing;
                length+=(long)(Math.sqrt(dx*dx+dy*dy)+0.5);
            }
        }
        this.start=start;
        this.end=end;
        this.profile=profile;
        this.length=length;
        // A zero or negative weight is stored as 0.
        this.weight=(weight>0 ? weight : 0);
        this.points=points;
        this.segments=segments;
        this.time=time;
    }

    /**
     * Provides hash code for this object.
     * @return Hash code representing this object
     */
    @Override
    public final int hashCode()
    {
        return hash;
    }

    /**
     * Compares again some other object.
     * @param other Other object that is compared
     * @return True if both objects has the same content
     */
    @Override
    public final boolean equals(Object other)
    {
        // Points, segments, cost, length and weight are not compared.
        if (other==null || !(other instanceof Route))
            return false;
        Route otherRoute=(Route)other;
        return matches(this,otherRoute.start,otherRoute.end,otherRoute.profile,otherRoute.time);
    }

    /**
     * Returns true if the subject route is the same as the route defined by parameters
     * @param subject The route for testing
     * @param start Route start address
     * @param end Route end address
     * @param profile Route profile information
     * @return True if the same
     */
    public static boolean matches(Route subject,Address start,Address end,RoutingProfile profile,long time)
    {
        // A null start or end is rejected even when subject is null.
        if (start==null)
            throw new IllegalArgumentException("Track start point is null");
        if (end==null)
            throw new IllegalArgumentException("Track end point is null");
        if (subject==null)
            return false;
        if (!subject.start.equals(start))
            return false;
        if (!subject.end.equals(end))
            return false;
        if (!RoutingProfile.profilesEqual(subject.profile,profile))
            return false;
        // Times match only within the same whole hour since the epoch, so 10:59 and 11:00 differ.
        if (subject.time/(3600*1000L)!=time/(3600*1000L))
            return false;
        return true;
    }
}
