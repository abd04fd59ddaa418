/*
 * Builds a plain-text table. toString joins the header cells and then each row's cells with
 * MessageCodec.join and a tab, and closes each line with MessageCodec.suffix and a newline. Rows
 * are added straight to the public rows list.
 */
package app.board;

import java.util.ArrayList;
import java.util.List;

import common.support.util.helpers.MessageCodec;

/**
 * Tab-separated table. The header and each row end with a newline.
 */
public class StatsTable {
    public StatsTable( int columns ) {
        header = new ArrayList<String>();
        rows = new ArrayList< List<String>>();
        columnCount = columns;
    }

    public List<String> header;
    public List<List<String>> rows;
    public int columnCount = 0;

    /**
     * columnCount follows the header size. Rows are never checked against it.
     */
    public StatsTable setHeader( final List<String> cells ) {
        // The list is stored, not copied, so later changes to it show in the header.
        header = cells;
        // The constructor's count is only a starting value; new StatsTable(5) given a 3-cell
        // header ends with columnCount 3.
        if ( cells.size() != columnCount ) {
            columnCount = cells.size();
        }
        return this;
    }

    @Override
    public String toString () {
        String result = "";
        for ( String cell : header ) {
            result = MessageCodec.join( result, cell, "\t" );
        }
        result = MessageCodec.suffix( result, "\n" );
        for ( List<String> row : rows ) {
            for ( String cell : row ) {
                result = MessageCodec.join( result, cell, "\t" );
            }
            result = MessageCodec.suffix( result, "\n" );
        }
        return result;
    }
}
