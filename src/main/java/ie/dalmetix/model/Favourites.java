/*
 * Holds the user's favourite IDs in six lists, one per kind of content, with add, remove, get and
 * contains methods for each kind. The add and remove methods pass their list to two shared private
 * helpers, and every contains method uses a third, so matching always compares the int id field of
 * ID items. Lists start as null and are created only by the first add, so the getters can return
 * null.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.Expose;

import ie.dalmetix.view.fab.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Favourites implements Serializable
{
    @Expose
    public List<ID> stream;

    @Expose
    public List<ID> station;

    @Expose
    public List<ID> series;

    @Expose
    public List<ID> show;

    @Expose
    public List<ID> podcast;

    @Expose
    public List<ID> category;

    /**
     * The list must be created here because addIdIfDoesNotExists calls size() on it without a null
     * check.
     */
    public void addStation( int id )
    {
        if ( station == null )
        {
            station = new ArrayList<ID>();
        }

        addIdIfDoesNotExists( this.station, id );
    }

    /**
     * Removing from a list that was never created does nothing, since removeIdIfExists returns
     * early on null.
     */
    public void removeStation( int id )
    {
        removeIdIfExists( this.station, id );
    }

    public void addSeries( int id )
    {
        if ( series == null )
        {
            series = new ArrayList<ID>();
        }

        addIdIfDoesNotExists( this.series, id );
    }

    public void removeSeries( int id )
    {
        removeIdIfExists( this.series, id );
    }

    public void addCategory( int id )
    {
        if ( category == null )
        {
            category = new ArrayList<ID>();
        }

        addIdIfDoesNotExists( this.category, id );
    }

    public void removeCategory( int id )
    {
        removeIdIfExists( this.category, id );
    }

    public void addShow( int id )
    {
        if ( show == null )
        {
            show = new ArrayList<ID>();
        }

        addIdIfDoesNotExists( this.show, id );
    }

    public void removeShow( int id )
    {
        removeIdIfExists( this.show, id );
    }

    public void addPodcast( int id )
    {
        if ( podcast == null )
        {
            podcast = new ArrayList<ID>();
        }

        addIdIfDoesNotExists( this.podcast, id );
    }

    public void removePodcast( int id )
    {
        removeIdIfExists( this.podcast, id );
    }

    public void addStream( int id )
    {
        if ( stream == null )
        {
            stream = new ArrayList<ID>();
        }

        addIdIfDoesNotExists( this.stream, id );
    }

    public void removeStream( int id )
    {
        removeIdIfExists( this.stream, id );
    }

    /**
     * Returns the field itself rather than a copy, so caller changes affect this object; null if
     * no podcast was ever added.
     */
    public List<ID> getPodcastIds()
    {
        return this.podcast;
    }

    public List<ID> getSeriesIds()
    {
        return this.series;
    }

    public List<ID> getShowIds()
    {
        return this.show;
    }

    public List<ID> getStationIds()
    {
        return this.station;
    }

    public List<ID> getCategoryIds()
    {
        return this.category;
    }

    public List<ID> getStreamIds()
    {
        return this.stream;
    }

    public boolean containsStationId( ID id)
    {
        return containsId(id, this.station);
    }

    public boolean containsCategoryId( ID id)
    {
        return containsId(id, this.category);
    }

    public boolean containsSeriesId( ID id)
    {
        return containsId(id, this.series);
    }

    public boolean containsShowId( ID id)
    {
        return containsId(id, this.show);
    }

    public boolean containsPodcastId( ID id)
    {
        return containsId(id, this.podcast);
    }

    public boolean containsStreamId( ID id)
    {
        return containsId(id, this.stream);
    }

    /**
     * Matches on the int id field only and skips null entries; for example, ID 7 is found in a
     * list holding IDs 3 and 7 on the second pass.
     */
    private boolean containsId( ID id, List<ID> list)
    {
        if(Utils.isEmpty(list)) {
            return false;
        }
        for( int i = 0; i < list.size(); i++ )
        {
            ID item = list.get( i );
            if(item != null && item.id == id.id )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * A linear scan keeps each id at most once: adding 5 to a list holding 5 returns early, while
     * adding 6 appends a new ID(6).
     */
    private void addIdIfDoesNotExists( List<ID> list, int id)
    {
        for( int i = 0; i < list.size(); i++ )
        {
            ID item = list.get( i );
            if(item != null && item.id == id)
            {
                return;
            }
        }

        list.add(new ID(id));
    }

    /**
     * A null list means nothing of that kind was ever added, so there is nothing to remove.
     */
    private void removeIdIfExists( List<ID> list, int id )
    {
        if(list == null) {
            return;
        }

        for( int i=0; i < list.size(); i++ )
        {
            ID item = list.get( i );

            if(item != null && item.id == id)
            {
                list.remove(item);
            }
        }
    }
}
