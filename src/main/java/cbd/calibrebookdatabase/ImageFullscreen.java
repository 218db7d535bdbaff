/*
 * Shows an image file, whose path arrives in the 'cesta' extra, full screen, and closes when the
 * image is tapped. A path that does not exist or names a directory finishes the activity at once.
 * With no extras at all, the activity stays open with an empty view.
 */
package cbd.calibrebookdatabase;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class ImageFullscreen extends AppCompatActivity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_fullscreen);
        ImageView cover = (ImageView) findViewById(R.id.fullscreeniv);

        Bundle extras = getIntent().getExtras();
        //Если данные берем.
        if (extras!=null)
        {
            String S_cesta= extras.getString("cesta");
            File f = new File(S_cesta);
            if (f.exists() && !f.isDirectory()) {
                cover.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
                cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        end();
                    }
                });
            }
            else
            {
                finish();
            }

        }

    }

    // Konec
    public void end(){
        finish();
    }
}
