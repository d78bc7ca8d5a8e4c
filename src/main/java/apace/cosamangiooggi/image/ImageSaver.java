/*
 * Moves recipe photos from stored bytes to image files. For each recipe whose bytes decode, it
 * writes a temporary JPEG into the app's pictures directory, then writes a copy scaled to 1280 on
 * one side to shared storage. Before Android Q that copy is a file under the external storage root
 * plus a MediaStore row; from Q on it is a pending MediaStore item that is published after
 * writing. The recipe's photoPath becomes the file path or content URI, the temporary file is
 * deleted, and the recipe is saved again through GlobalVars.saveRecipe. Failures for one recipe
 * are swallowed and only skip that recipe.
 */
package apace.cosamangiooggi.image;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;
import apace.cosamangiooggi.database2.RecipeDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class ImageSaver {
    private Context context ;

    public ImageSaver(Context context) {
        this.context = context ;
        RecipeDatabase.getInstance(context) ;
    }


    /**
     * DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, as MediaStore expects.
     */
    private ContentValues createImageValues() {
        ContentValues imageValues = new ContentValues() ;
        imageValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg") ;
        imageValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        imageValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis()) ;

        return imageValues ;
    }

    /**
     * createTempFile adds random characters to the prefix, so two calls for the same name in the
     * same second still get separate files.
     */
    private File createTempImageFile(String recipeName) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_" + recipeName.hashCode() + "_"  ;
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir) ;
    }

    /**
     * JPEG at quality 90; a null bitmap writes nothing, and write errors are ignored.
     */
    private void writeBitmapToFile(File tempFile, Bitmap photo) {
        if(photo != null ) {
            try{
                FileOutputStream fos = new FileOutputStream(tempFile);
                photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush() ;
                fos.close() ;
            }
            catch(Exception ignored) {}
        }
    }

    /**
     * Scales to 1280 on one side, keeping proportions, and writes a JPEG at quality 60, then
     * closes the stream. A null stream writes nothing.
     */
    private void writeScaledBitmap(Bitmap photo, OutputStream os) {
        if(os != null){
            try {
                int width = photo.getWidth() ;
                int height = photo.getHeight() ;

                // Landscape taller than 1280: 3000x2000 becomes 1280x853 (1280*2000/3000,
                // truncated). Every other case fixes the height: 2000x3000 becomes 853x1280.
                if( height > 1280  && height < width)
                    photo = Bitmap.createScaledBitmap(photo, 1280, 1280 * height / width, false) ;
                else photo = Bitmap.createScaledBitmap(photo, 1280 * width / height, 1280, false) ;

                photo.compress(Bitmap.CompressFormat.JPEG, 60, os) ;
                os.close() ;
            }
            catch (IOException ignored) {}
        }
    }

    /**
     * The map is iterated as passed in. The loadRecipes call reached through saveRecipe builds a
     * new userRecipes map, so this loop is not disturbed.
     */
    public void saveAll(HashMap<String, Recipe> recipes){
        File tempFile ;
        ContentValues imageValues ;
        Bitmap photo = null ;
        String photoPath ;
        Uri collection, insertUri ;
        // Cast is needed to reach saveRecipe, which persists each updated recipe.
        GlobalVars global = (GlobalVars) context.getApplicationContext() ;

        if(recipes.size() > 0) {
            Recipe recipe ;
            for(String recipeName : recipes.keySet()){
                try {
                    recipe = recipes.get(recipeName) ;
                    // loadBitmap caches, so these three calls return the same bitmap. Recipes with
                    // no decodable photo bytes are skipped entirely.
                    if(recipe != null && recipe.loadBitmap(context, true) != null) {
                        tempFile = createTempImageFile(recipeName) ;
                        writeBitmapToFile(tempFile, recipe.loadBitmap(context, true)) ;
                        photo = recipe.loadBitmap(context, true) ;  
                        photoPath = tempFile.getAbsolutePath() ;
                    }  
                    else {
                        continue;
                    }
                    // Below Q the image goes into a folder at the external storage root and is
                    // registered through the DATA column; from Q it goes through RELATIVE_PATH.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { 
                        try {
                            //noinspection ConstantConditions
                            File dest = new File(Environment.getExternalStorageDirectory().toString(), "Cosa Mangio Oggi"  + File.separator) ;
                            if (!dest.exists()) {
                                //noinspection ResultOfMethodCallIgnored
                                dest.mkdirs();
                            }
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            // The random part lowers the chance of name clashes between images
                            // written in the same second.
                            String imageFileName = "JPEG_" + timeStamp + "_" + String.valueOf(new Random().nextInt(1000)).hashCode() + "_"  ;

                            File out = new File(dest, imageFileName);
                            OutputStream os = new FileOutputStream(out) ;  
                            writeScaledBitmap(photo, os) ;

                            if(out.getAbsolutePath() != null) {
                                imageValues = createImageValues() ; 
                                imageValues.put(MediaStore.MediaColumns.DATA, out.getAbsolutePath());
                                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
                                recipe.setPhotoPath(out.getAbsolutePath());
                            }
                        } catch(FileNotFoundException ignored){}  
                    } else{ 
                        try {
                            imageValues = createImageValues() ;
                            imageValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Cosa Mangio Oggi") ;
                            // IS_PENDING hides the item from other apps until it is set back to
                            // false after writing.
                            imageValues.put(MediaStore.Images.Media.IS_PENDING, true) ;

                            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI ;
                            insertUri = context.getContentResolver().insert(collection, imageValues) ;

                            if(insertUri != null){
                                OutputStream os = context.getContentResolver().openOutputStream(insertUri) ; 
                                writeScaledBitmap(photo, os) ;

                                imageValues.put(MediaStore.Images.Media.IS_PENDING, false) ;
                                context.getContentResolver().update(insertUri, imageValues, null, null) ;
                                recipe.setPhotoPath(insertUri.toString()) ;
                            }
                        }
                        catch(Exception ignored) {} 
                    } 
                    // The temporary JPEG is deleted whether or not the shared-storage copy
                    // succeeded, and the recipe is saved with whatever photoPath it now holds.
                    try{
                        //noinspection ConstantConditions
                        new File(photoPath).delete() ; 
                        global.saveRecipe(recipe) ;
                    }
                    catch(NullPointerException ignored){} 
                }
                catch (NullPointerException | IOException ignored) {
                }
            } 
        }
    }

}
