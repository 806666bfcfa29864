/*
 * Keeps a local SQLite wishlist of product variants, with name, price, title, vendor and image,
 * and maps rows back to ImageBinder objects. addItem inserts a row and notifies the Context
 * through CartWishlistListener. containsProductId and containsVariantId test membership, and rows
 * are removed by variant id or by product id. addItem does not check for an existing row, so
 * removeDuplicates collapses repeats to one row per variant. A schema version change drops and
 * recreates the table.
 */
package app.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.binding.model.ImageBinder;
import app.cart.CartWishlistListener;
import com.shopify.buy3.Storefront;

import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.List;

public class WishlistDatabase extends SQLiteOpenHelper {

    public WishlistDatabase(Context context) {
        // Uses a database file separate from the cart, at schema version 3.
        super(context, "whislistlenskart", null, 3);

        // addItem casts this to CartWishlistListener and calls onWishlistItemAdded after inserting, so the Context
        // must implement it.
        this.context = context;

    }

    /**
     * addItem uses this Context as the receiver of the wishlist callback.
     */
    public Context context;


    /**
     * No duplicate check happens here. Repeat adds create extra rows until removeDuplicates runs.
     * The title is getTitle() alone, and price is getPrice() parsed from its string form.
     */
    public void addItem(String product_id,Storefront.ProductVariant productVariant,String product_name,String vendor) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("product_name", product_name);
        values.put("product_varient_id", String.valueOf(productVariant.getId()));
        values.put("price", Double.valueOf(String.valueOf(productVariant.getPrice())));
        values.put("product_varient_title", productVariant.getTitle());
        values.put("vendor",vendor);
        values.put("product_id",product_id);
        if (productVariant.getImage() == null) {
            // Without a variant image, the integer id of a bundled drawable is stored instead of a
            // URL.
            values.put("image_url", R.drawable.lenskart);
        } else {

            values.put("image_url", productVariant.getImage().getSrc());

        }
        db.insert("addtowhislistlens", null, values);
        db.close();
        ((CartWishlistListener)context).onWishlistItemAdded();
    }

    /**
     * Fetches only the id column and counts the matches. It returns true when at least one row has
     * this product id, which includes duplicate rows left before removeDuplicates runs.
     */
    public boolean containsProductId(String productId){
        String columnsToFetch[] = new String[] {
                "id" };

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();


        // productId must be non-null, because selection arguments cannot bind null.
        Cursor cursor = sqLiteDatabase.query("addtowhislistlens", columnsToFetch,"product_id = ?", new String[] {productId}, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        sqLiteDatabase.close();
        return count > 0;
    }
    public boolean containsVariantId(String variantId){
        String columnsToFetch[] = new String[] {
                "id" };

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();


        Cursor cursor = sqLiteDatabase.query("addtowhislistlens", columnsToFetch,"product_varient_id" + " = ?", new String[] {variantId}, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        sqLiteDatabase.close();
        return count > 0;
    }
    /**
     * Deletes every row for this variant, duplicates included, and returns true when at least one
     * was removed.
     */
    public boolean removeByVariantId(String id){
        SQLiteDatabase db=this.getWritableDatabase();

        String whereclause="product_varient_id"+"=?";
        int deleted=db.delete("addtowhislistlens",whereclause,new String[]{String.valueOf(id)});

        return deleted > 0;
    }

    /**
     * A single product id can cover several variants, so this can remove more than one wishlist
     * entry.
     */
    public boolean removeByProductId(String id){
        SQLiteDatabase db=this.getWritableDatabase();

        String whereclause="product_id"+"=?";
        int deleted=db.delete("addtowhislistlens",whereclause,new String[]{String.valueOf(id)});

        return deleted > 0;
    }
    /**
     * Reads every row in table order into ImageBinder objects, parsing price from its string form.
     * An empty table yields an empty list.
     */
    public List<ImageBinder> getAll()
    {
        SQLiteDatabase db=this.getReadableDatabase();
        List<ImageBinder> lensList = new ArrayList<ImageBinder>();
        String selectQuery = "SELECT * FROM addtowhislistlens";
        Cursor c=db.rawQuery(selectQuery,null);
        if(c.moveToFirst())
        {
            do{
                ImageBinder copy=new ImageBinder();
                copy.setId(c.getString(c.getColumnIndex("id")));
                copy.setProductName(c.getString(c.getColumnIndex("product_name")));
                copy.setProductVariantId(c.getString(c.getColumnIndex("product_varient_id")));
                copy.setPrice(Double.valueOf(c.getString(c.getColumnIndex("price"))));
                copy.setProductVariantTitle(c.getString(c.getColumnIndex("product_varient_title")));
                copy.setImageUrl(c.getString(c.getColumnIndex("image_url")));
                copy.setProductId(c.getString(c.getColumnIndex("product_id")));
                copy.setVendor(c.getString(c.getColumnIndex("vendor")));
                lensList.add(copy);

            }while(c.moveToNext());
        }
        c.close();
        db.close();
        return lensList;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql = "CREATE TABLE addtowhislistlens(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "product_name TEXT," +
                "product_varient_id TEXT," +
                "price REAL," +
                "product_varient_title TEXT," +
                "product_id TEXT," +
                "vendor TEXT," +
                "image_url TEXT)";


        db.execSQL(sql);

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // No migration is done, so any upgrade deletes all wishlist rows.
        db.execSQL("DROP TABLE IF EXISTS addtowhislistlens");
        onCreate(db);
    }


    // Keeps only the oldest row for each product variant.
    public void removeDuplicates(){
        SQLiteDatabase db=this.getWritableDatabase();
        // Rows grouped by variant keep only the smallest id. With ids 1 (variant A), 2 (variant B)
        // and 3 (variant A), the kept set is {1, 2}, so row 3 is deleted. Rows with a null variant
        // id fall into one group together.
        String query="delete from addtowhislistlens where id not in (SELECT MIN(id ) FROM addtowhislistlens GROUP BY product_varient_id)";
        db.execSQL(query);

    }
}
