/*
 * Keeps a local SQLite table of cart rows and maps them back to ProductDetails for the cart and
 * checkout screens. Each row holds a product variant with its quantity, prices, gift flag and
 * display fields. addItem writes a row and then notifies the Context through CartWishlistListener.
 * Later changes find a row by the caller-supplied random value, which setGiftFlag, toggleGift and
 * removeByRandom use. getAllItems returns stored values unchanged, while getItemsForCheckout can
 * halve the prices of rows marked as gifts. A version bump drops and recreates the table, so no
 * stored cart survives a schema change.
 */
package app.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.binding.model.ProductDetails;
import app.cart.CartWishlistListener;
import com.shopify.buy3.Storefront;

import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.List;

public class CartDatabase extends SQLiteOpenHelper {

    public CartDatabase(Context context) {
        // The second argument is the database file name and the last is schema version 7. Raising
        // that number runs onUpgrade, which discards every cart row.
        super(context, "cartlenskart", null, 7);

        // addItem casts this to CartWishlistListener after inserting, so the Context passed in must
        // implement it or addItem throws ClassCastException once the row is already saved.
        this.context = context;

    }

    /**
     * Only addItem uses this field, as the target of its listener callback; clearCart takes its
     * own Context instead.
     */
    public Context context;


    @Override
    public void onCreate(SQLiteDatabase db) {

        // price is REAL, but readers fetch it with getString and parse it with Double.valueOf; qty
        // is parsed the same way with Integer.parseInt. gift is text compared against "true".
        // random has no UNIQUE constraint, so any update or delete by random acts on every row
        // that shares it.
        String sql = "CREATE TABLE addtocartlens(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "product_name TEXT," +
                "product_varient_id TEXT," +
                "price REAL," +
                "product_varient_title TEXT," +
                "qty INTEGER," +
                "tag TEXT," +
                "shipping TEXT," +
                "product_id TEXT," +
                "vendor TEXT," +
                "gift TEXT," +
                "random TEXT," +
                "gprice TEXT," +
                "message TEXT," +
                "subid TEXT," +
                "o_price TEXT," +
                "cprice TEXT," +
                "subtitle TEXT," +
                "shortname TEXT," +
                "type TEXT," +
                "prestype TEXT," +
                "lens TEXT," +

                "image_url TEXT)";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // There is no migration step: the table is dropped and rebuilt empty on any upgrade.
        db.execSQL("DROP TABLE IF EXISTS addtocartlens");
        onCreate(db);
    }

    /**
     * Preconditions: vendor is non-null because it is trimmed, cprice parses as a double, and
     * the variant has at least one selected option. The title joins its title and that option's value
     * with one space, so "X" and "Y" give "X Y".
     */
    public void addItem(String pid, Storefront.ProductVariant productVariant, int qty, String productName, String
            tag, String ship_fee, String vendor, String dpt, String random, String gprice,
                        String message, String subid, String cprice, String subtitle, String shortname, String type,String prestype,String lens) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("product_name", productName);
        values.put("product_varient_id", String.valueOf(productVariant.getId()));
        if (vendor.trim().equals("true")) {
            values.put("price", Double.valueOf(cprice));
        } else {
            values.put("price", Double.valueOf(cprice));
        }
        values.put("product_varient_title", productVariant.getTitle() + " " + productVariant.getSelectedOptions().get(0).getValue());
        values.put("qty", qty);
        values.put("tag", tag);
        values.put("shipping", ship_fee);
        values.put("product_id", pid);
        values.put("vendor", vendor);
        // A new row starts with a gift value other than "true", so getItemsForCheckout charges it
        // in full, and the first toggleGift call sets it to "true".
        values.put("gift",Boolean.valueOf(false));
        values.put("random",random);
        values.put("gprice",gprice);
        values.put("message",message);
        // The price is parsed back from its string form, so it must print as a plain number or this
        // throws NumberFormatException.
        values.put("o_price",Double.valueOf(String.valueOf(productVariant.getPrice())));
        values.put("cprice",cprice);
        values.put("subtitle",subtitle);
        values.put("shortname",shortname);
        values.put("type",type);
        values.put("prestype",prestype);
        values.put("lens",lens);
        // Without a variant image, the column gets the integer id of a bundled drawable instead of
        // a URL string, so readers of image_url must handle both forms.
        if (productVariant.getImage() == null) {
            values.put("image_url", R.drawable.lenskart);
        } else {

            values.put("image_url", productVariant.getImage().getSrc());
        }
        values.put("subid",subid);
        db.insert("addtocartlens", null, values);
        // The row is committed and the connection closed before the screen callback runs, so a
        // reload inside onCartItemAdded already sees the new item.
        db.close();
        ((CartWishlistListener) context).onCartItemAdded();


    }

    /**
     * Stores the gift argument on the row with this random and returns it, or returns "" when
     * no row has it. gift must be non-null when a row exists, since Log.e throws on a null message.
     */
    public String setGiftFlag(String gift,String random) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select gift from addtocartlens where random = ?",new String[]{String.valueOf(random)});
        if(cursor.moveToFirst())
        {   cursor.getString(cursor.getColumnIndex("gift"));
            Log.e("eligoutput", gift);

            ContentValues values = new ContentValues();
            values.put("gift", gift);
            // The update matches on random, so every row with that random gets the new gift value,
            // not only the row read above.
            db.update("addtocartlens",values,"random= ?",new String[]{String.valueOf(random)});

        }
        else
        {
            gift="";
        }
        cursor.close();
        db.close();
        return gift;
    }

    /**
     * Deletes every row whose random equals the argument and returns true when at least one was
     * removed. A null random becomes the string "null" through String.valueOf and so matches
     * nothing that addItem stored from real values.
     */
    public boolean removeByRandom(String random) {
        SQLiteDatabase db = this.getWritableDatabase();

        String whereclause = "random=?";
        int deleted = db.delete("addtocartlens", whereclause, new String[]{String.valueOf(random)});

        return deleted > 0;
    }

    /**
     * Reads all rows in table order and copies each column into a new ProductDetails. An empty
     * table logs and returns an empty list rather than null.
     */
    public List<ProductDetails> getAllItems() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<ProductDetails> lensList = new ArrayList<ProductDetails>();
        String selectQuery = "SELECT * FROM addtocartlens";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {

            do {
                ProductDetails copy = new ProductDetails();
                copy.setId((c.getString(c.getColumnIndex("id"))));
                copy.setProductName(c.getString(c.getColumnIndex("product_name")));
                copy.setProductVariantId((c.getString(c.getColumnIndex("product_varient_id"))));
                // addItem always writes price and qty, so these parses see numbers for rows it
                // created.
                copy.setPrice(Double.valueOf(c.getString(c.getColumnIndex("price"))));
                copy.setProductVariantTitle((c.getString(c.getColumnIndex("product_varient_title"))));
                copy.setQuantity(Integer.parseInt(c.getString(c.getColumnIndex("qty"))));
                copy.setImageUrl(c.getString(c.getColumnIndex("image_url")));
                copy.setTag(c.getString(c.getColumnIndex("tag")));
                copy.setProductId(c.getString(c.getColumnIndex("product_id")));
                copy.setShipping(c.getString(c.getColumnIndex("shipping")));
                copy.setVendor(c.getString(c.getColumnIndex("vendor")));
                copy.setGift(c.getString(c.getColumnIndex("gift")));
                copy.setRandom(c.getString(c.getColumnIndex("random")));
                copy.setGprice(c.getString(c.getColumnIndex("gprice")));
                copy.setMessage(c.getString(c.getColumnIndex("message")));
                copy.setSubid(c.getString(c.getColumnIndex("subid")));
                copy.setOPrice(c.getString(c.getColumnIndex("o_price")));
                copy.setCprice(c.getString(c.getColumnIndex("cprice")));
                // The stored subtitle column fills the description field, not a subtitle field.
                copy.setDescription(c.getString(c.getColumnIndex("subtitle")));
                copy.setShortname(c.getString(c.getColumnIndex("shortname")));
                copy.setType(c.getString(c.getColumnIndex("type")));
                copy.setPrestype(c.getString(c.getColumnIndex("prestype")));
                copy.setLens(c.getString(c.getColumnIndex("lens")));
                lensList.add(copy);

            } while (c.moveToNext());
        } else {
            Log.e("erroe in db", "c");
        }
        c.close();
        db.close();
        return lensList;
    }
    /**
     * Uses the same row mapping as getAllItems, but prices depend on the flag. When gift is true,
     * each row whose gift column is "true" has price, o_price and cprice halved, and giftPrice is
     * set to that half. Every other row, and every row when gift is false, keeps its stored prices
     * with giftPrice 0.0. gift must be non-null because it is unboxed.
     */
    public List<ProductDetails> getItemsForCheckout(Boolean gift) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<ProductDetails> lensList = new ArrayList<ProductDetails>();
        String selectQuery = "SELECT * FROM addtocartlens";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {

            do {
                ProductDetails copy = new ProductDetails();
                copy.setId((c.getString(c.getColumnIndex("id"))));
                copy.setProductName(c.getString(c.getColumnIndex("product_name")));
                copy.setProductVariantId((c.getString(c.getColumnIndex("product_varient_id"))));
                if(gift) {
                    // gift items are charged at half price
                    if (c.getString(c.getColumnIndex("gift")).equals("true"))

                    {
                        // With a stored price of 499.0, both price and giftPrice become 249.5.
                        copy.setPrice(Double.valueOf(c.getString(c.getColumnIndex("price")))/2);
                        copy.setGiftPrice(Double.valueOf(c.getString(c.getColumnIndex("price")))/2);
                        copy.setOPrice(String.valueOf(Double.valueOf(c.getString(c.getColumnIndex("o_price")))/2));
                        // cprice is stored as text, parsed, halved and turned back into a string,
                        // so "200" comes out as "100.0" and changes format.
                        copy.setCprice(String.valueOf(Double.valueOf(c.getString(c.getColumnIndex("cprice")))/2));
                    }
                    else
                    {
                        copy.setPrice(Double.valueOf(c.getString(c.getColumnIndex("price"))));
                        copy.setGiftPrice(0.0);
                        copy.setOPrice(c.getString(c.getColumnIndex("o_price")));
                        copy.setCprice(c.getString(c.getColumnIndex("cprice")));
                    }
                }
                else
                {
                    copy.setPrice(Double.valueOf(c.getString(c.getColumnIndex("price"))));
                    copy.setGiftPrice(0.0);
                    copy.setOPrice(c.getString(c.getColumnIndex("o_price")));
                    copy.setCprice(c.getString(c.getColumnIndex("cprice")));
                }

                copy.setProductVariantTitle((c.getString(c.getColumnIndex("product_varient_title"))));
                copy.setQuantity(Integer.parseInt(c.getString(c.getColumnIndex("qty"))));
                copy.setImageUrl(c.getString(c.getColumnIndex("image_url")));
                copy.setTag(c.getString(c.getColumnIndex("tag")));
                copy.setProductId(c.getString(c.getColumnIndex("product_id")));
                copy.setShipping(c.getString(c.getColumnIndex("shipping")));
                copy.setVendor(c.getString(c.getColumnIndex("vendor")));
                copy.setGift(c.getString(c.getColumnIndex("gift")));
                copy.setRandom(c.getString(c.getColumnIndex("random")));
                copy.setGprice(c.getString(c.getColumnIndex("gprice")));
                copy.setMessage(c.getString(c.getColumnIndex("message")));
                copy.setSubid(c.getString(c.getColumnIndex("subid")));
                copy.setDescription(c.getString(c.getColumnIndex("subtitle")));
                copy.setShortname(c.getString(c.getColumnIndex("shortname")));
                copy.setType(c.getString(c.getColumnIndex("type")));
                copy.setPrestype(c.getString(c.getColumnIndex("prestype")));
                copy.setLens(c.getString(c.getColumnIndex("lens")));
                lensList.add(copy);

            } while (c.moveToNext());
        } else {
            Log.e("erroe in db", "c");
        }
        c.close();
        db.close();
        return lensList;
    }
    // Stores and returns the inverted gift flag of the row.
    public String toggleGift(String gift,String random) {
        String storedGift="";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select gift from addtocartlens where random = ?",new String[]{String.valueOf(random)});
        if(cursor.moveToFirst())
        {
            storedGift=cursor.getString(cursor.getColumnIndex("gift"));
            // The incoming gift argument is overwritten, so the result depends only on the stored
            // value. "true" becomes "false", and anything else, including the starting value from
            // addItem, becomes "true".
            gift=storedGift.equals("true")?"false":"true";
            Log.e("eligoutput", gift);

            ContentValues values = new ContentValues();
            values.put("gift", gift);
            // As in setGiftFlag, all rows sharing this random receive the flipped value.
            db.update("addtocartlens",values,"random= ?",new String[]{String.valueOf(random)});

        }
        else
        {
            // When no row matches, nothing is written and the caller gets "" instead of a flag.
            gift="";
        }
        cursor.close();
        db.close();
        return gift;
    }


    /**
     * Empties the table but keeps its schema, using a helper built on the given Context rather
     * than this instance. An SQLiteException is printed and swallowed, so the caller cannot tell
     * whether rows were deleted.
     */
    public void clearCart(Context context) {
        CartDatabase cartDatabase=new CartDatabase(context);
        SQLiteDatabase db=cartDatabase.getReadableDatabase();
        String deleteQuery="DELETE FROM addtocartlens";
        try
        {
            db.execSQL(deleteQuery);
        }catch (SQLiteException e)
        {
            e.printStackTrace();
        }

    }
}
