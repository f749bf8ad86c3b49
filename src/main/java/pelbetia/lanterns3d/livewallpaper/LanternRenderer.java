/*
 * Draws the wallpaper's 3D scene: lanterns floating over a heightmapped terrain and a reflecting
 * water plane, with a moon sprite, flame particles and an optional lens flare. The constructor
 * loads meshes, builds the terrain and scatters lanterns at random. onSurfaceCreated loads
 * textures, uploads meshes and creates the renderers. onSurfaceChanged then sets the viewport, the
 * off-screen target and the projection matrices. Each onDrawFrame advances time and the camera,
 * fills the reflection buffer, draws into postProcessBuffer and passes that buffer to
 * PostProcessor.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import pelbetia.lanterns3d.R;
import app.texture.Material;
import app.texture.Texture;
import c.a.terrain.Terrain;
import c.a.terrain.TextureId;
import c.a.terrain.TexturePack;
import c.a.sun.SunLight;
import c.a.sun.SunRenderer;
import app.texture.TextureLoader;
import app.scene.Basis;
import app.scene.ChaseCamera;
import app.scene.GameObject;
import app.scene.Vehicle;
import app.lantern.LanternEntity;
import app.flare.LensFlareManager;
import app.flare.Flare;
import app.geom.BoundingSphere;
import app.geom.RenderableModel;
import app.geom.Mesh;
import app.geom.Vec3;
import app.model.ObjLoader;
import app.particle.Particle;
import app.particle.ParticleManager;
import app.particle.TextureKey;
import app.render.MasterRenderer;
import app.engine.screen.FrameClock;
import app.render.post.PostProcessor;
import app.render.post.RenderTarget;
import app.state.ScreenSize;
import app.state.Settings;
import app.state.FrameTimer;
import app.water.FboRenderer;
import app.water.Water;
import app.water.WaterRenderer;
import app.water.WaterShader;

public class LanternRenderer implements PelbeTiaGLWallpaperService.PelbeTiaRenderer {

    public float scrollOffset;
    //GL Buffers
    private RenderTarget postProcessBuffer;
    //Particles
    Particle flameEffect;

    // lens flare textures
    Texture flareTexture2;
    Texture flareTexture3;
    Texture flareTexture4;
    Texture flareTexture5;
    Texture flareTexture7;
    Texture flareTexture8;

    private LensFlareManager lensFlareManager;

    // Water rendering
    private WaterShader waterProgram;
    private WaterRenderer waterRenderer;
    private FboRenderer reflectionBuffer;

    //Core classes
    private Context context;
    private TextureLoader textureLoader;
    private List<GameObject> sceneObjects = new ArrayList<>();
    private List<GameObject> transparentObjects = new ArrayList<>();
    /**
     * Holds mainLantern first, then the lanterns in the order the constructor loop makes them. The
     * flame loop in onSurfaceCreated gives flames to the first entries, so this order decides
     * which lanterns burn.
     */
    private List<LanternEntity> floatingObjects = new ArrayList<>();

    /**
     * Refilled with sunLight each time onSurfaceCreated runs; the same list goes to sceneRenderer
     * for update and for both render passes.
     */
    private List<Basis> lights = new ArrayList<>();

    //Terrain & water
    private List<Terrain> terrains = new ArrayList<>();
    private List<Water> waterTiles = new ArrayList<>();

    //Resources
    private Mesh lanternModel;


    private Texture moonTexture;
    Texture fireTexture;
    private Material lanternTexture;
    private Mesh sphereModel;
    private Mesh coneModel;
    //Renderers
    private MasterRenderer sceneRenderer;

    // render groups
    private RenderableModel groundGroup;
    private RenderableModel lanternGroup;
    private RenderableModel cloudGroup;
    private RenderableModel coneGroup;
    /**
     * Only a scratch reference for the constructor loop; once construction ends it points at the
     * last lantern made.
     */
    private LanternEntity lanternTemp;

    private Vehicle cameraRig;
    private LanternEntity mainLantern;

    //Camera
    private ChaseCamera camera;

    //Sun data
    private Basis sunLight;

    private FrameClock clock = new FrameClock();

    //Sun sprite
    private SunRenderer sunRenderer;

    private SunLight moon;

    /**
     * Makes no GLES20 calls. Meshes are read and entities placed here, while uploadBuffers,
     * texture loads and renderer creation wait for onSurfaceCreated, when a GL context exists. The
     * render groups also get their mesh and material only there.
     */
    public LanternRenderer(Context context) {
        this.context = context;
        textureLoader = new TextureLoader();

        //Models
        lanternModel = ObjLoader.loadModel(this.context, "obj/lantern.obj");
        sphereModel = ObjLoader.loadModel(this.context, "obj/lanternsphere.obj");
        coneModel = ObjLoader.loadModel(this.context, "obj/lanterncone.obj");
        //Initialise render groups
        groundGroup = new RenderableModel();
        lanternGroup = new RenderableModel();
        cloudGroup = new RenderableModel();
        coneGroup = new RenderableModel();

        //Height map
        Bitmap heightmap = textureLoader.decodeBitmap(this.context, R.raw.heightmap64);
        // recycle on the next line frees the bitmap's pixels, so Terrain can use the bitmap only
        // inside its constructor.
        heightmapTerrain = new Terrain(0, -1, heightmap);
        heightmap.recycle();

        terrains.add(heightmapTerrain);

        //Create the camera rig
        cameraRig = new Vehicle(groundGroup, new Vec3(200f, 10, -200f), 0, 180, 0, 1.0f);

        // A Random created without a seed drives every placement, so each construction gives a
        // different layout.
        Random random = new Random();

        // The computed float is in [0.2, 0.3) and the variant is 0–3. The main lantern sits at the
        // same x and z as the camera rig the camera follows.
        mainLantern = new LanternEntity(lanternGroup, random.nextInt(4), new Vec3(200f, 4, -200f), 0f, random.nextInt(360), 0f, (random.nextFloat() * 0.1f) + 0.2f, 0.9f);
        mainLantern.setVisible(true);
        floatingObjects.add(mainLantern);

        // Each even i adds one lantern and each multiple of 6 adds one more to cloudGroup and one
        // to coneGroup. For 12 iterations: 6 + 2 + 2 = 10 objects, 11 with mainLantern.
        for (int i = 0; i < Settings.getLanternPlacementSteps(); i++) {
            if ((i % 2) == 0) {
                // x falls in [0, 400), z in (-400, 0] and y in [4, 104). The main lantern and the
                // camera rig, at x 200 and z -200, sit at the middle of this square.
                float x = random.nextFloat() * 400;
                float z = random.nextFloat() * -400;
                float y = (random.nextFloat() * 100 + 4);
                lanternTemp = new LanternEntity(lanternGroup, random.nextInt(4), new Vec3(x, y, z), 0, random
                        .nextInt(360), 0, (random.nextFloat() * 0.1f) + 0.2f, 0.9f);
                lanternTemp.setVisible(true);
                floatingObjects.add(lanternTemp);
            }
            // Multiples of 6 are also even, so at i = 0, 6 and so on one pass adds three lanterns:
            // one to lanternGroup above, and one each to cloudGroup and coneGroup here.
            if ((i % 6) == 0) {
                float x = random.nextFloat() * 400;
                float z = random.nextFloat() * -400;
                float y = (random.nextFloat() * 100 + 4);
                lanternTemp = new LanternEntity(cloudGroup, random.nextInt(4), new Vec3(x, y, z), 0, random
                        .nextInt(360), 0, (random.nextFloat() * 0.1f) + 0.2f, 0.9f);
                lanternTemp.setVisible(true);
                floatingObjects.add(lanternTemp);

                x = random.nextFloat() * 400;
                z = random.nextFloat() * -400;
                y = (random.nextFloat() * 100 + 4);
                lanternTemp = new LanternEntity(coneGroup, random.nextInt(4), new Vec3(x, y, z), 0, random
                        .nextInt(360), 0, (random.nextFloat() * 0.1f) + 0.2f, 0.9f);
                lanternTemp.setVisible(true);
                floatingObjects.add(lanternTemp);
            }
        }

        //Create base water tile
        waterTiles.add(new Water(200, -200, 0));

        //Create camera
        camera = new ChaseCamera(cameraRig);
    }

    // Renders the scene mirrored below the water plane into the reflection buffer
    private void drawReflection() {

        // Moves the camera to its mirror image below the water, flips it, and draws the scene and
        // the moon into reflectionBuffer, then undoes both changes. Example: camera y 10 and water
        // height 0 give distance 20, so this pass renders from y -10 and the camera returns to 10.
        // Without the restore, the main pass would draw from below the water. waterTiles must hold
        // at least one tile.
        reflectionBuffer.bind();
        float distance = 2 * (camera.getPosition().y - waterTiles.get(0)
                .getHeight());
        camera.getPosition().y -= distance;
        camera.flip();
        // This pass passes 40 where the main pass passes 130. The first four values, 0, 1, 0 and
        // minus the water height, match those built in onDrawFrame.
        sceneRenderer.render(lights, camera, new BoundingSphere(0, 1, 0,
                -waterTiles.get(0).getHeight()), 40);
        this.sunRenderer.render(moon, camera);
        reflectionBuffer.unbind();

        camera.getPosition().y += distance;
        camera.flip();
    }

    public Context getContext() {
        return context;
    }

    public void moveCamera(float dx, float dy) {

        // Both offsets are scaled by the frame's delta seconds: dx 100 with a 0.016 s frame adds
        // 1.6.
        camera.adjustSideOffset(dx * FrameTimer.getDeltaSeconds());
        camera.adjustPitchOffset(dy * FrameTimer.getDeltaSeconds());

    }

    public boolean handleTouch(MotionEvent event) {
        // Always reports the event as handled and does not read it.
        return true;
    }

    public void onPause() {
    }

    public void zoom(float rotation, float zoom) {
        camera.accelerate(rotation);
    }

    public void onResume() {

    }

    @Override
    public void onDrawFrame(GL10 arg0) {
        // Time advances before any update, so everything after it in this frame sees this frame's
        // timing; clock.tick also receives the debug-view flag.
        FrameTimer.update();
        clock.tick(Settings.isDebugView());

        // Update entities
        ParticleManager.updateParticles(camera);

        //Camera rig
        cameraRig.update(0, 0, heightmapTerrain);
        // camera.update follows cameraRig.update, so the camera built on the rig sees the rig's
        // state for this frame. sceneRenderer.update then takes the lists and the camera once,
        // before both the reflection pass and the main pass draw.
        camera.update();
        //Render movable objects

        sceneRenderer.update(lights, sceneObjects, transparentObjects, floatingObjects, terrains, camera, new BoundingSphere(0, 1, 0, -waterTiles.get(0).getHeight()), 130.0f);

        /** Draw reflection texture */

        drawReflection();

        // The reflection is drawn before this buffer is bound, because drawReflection binds and
        // unbinds its own buffer. waterRenderer, which received reflectionBuffer at creation, runs
        // only after that buffer is filled.
        postProcessBuffer.bindAndClear();

        //Render all directional and point lights
        sceneRenderer.render(lights, camera, new BoundingSphere(0, 1, 0, -waterTiles.get(0)
                .getHeight()), 130);
        sceneRenderer.clear();

        //Render water
        waterRenderer.render(waterTiles, camera, sunLight);
        ParticleManager.renderParticles(camera);

        //Render sun
        sunRenderer.renderWithCallback(moon, camera, lensFlareManager);

        //Restore normal viewport
        postProcessBuffer.restoreViewport();

        // PostProcessor gets the frame only after every pass has drawn into postProcessBuffer.
        PostProcessor.render(postProcessBuffer);
    }


    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Uses sceneRenderer, waterRenderer and ParticleManager, which onSurfaceCreated sets up,
        // and creates postProcessBuffer, which onDrawFrame binds. The calls must therefore run in
        // the order created, changed, draw. A new RenderTarget is made at each size change.
        GLES20.glViewport(0, 0, width, height);
        ScreenSize.setSize(width, height);
        // setViewport runs before the projection matrix is read, and the matrix from this camera
        // goes to sceneRenderer, waterRenderer and ParticleManager.
        camera.setViewport(width, height);

        postProcessBuffer = new RenderTarget(width, height, 1);
        PostProcessor.resize(width, height);

        sceneRenderer.prepare(camera.getProjectionMatrix());

        System.out.println("Water init projection matrix");
        waterRenderer.renderWithMatrix(camera.getProjectionMatrix());

        ParticleManager.loadProjectionMatrix(camera.getProjectionMatrix());
        FrameTimer.update();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // Enable depth buffer
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // LEQUAL lets a fragment at equal depth pass, so surfaces drawn again at the same depth
        // are not rejected.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);

        // Enable face culling
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_BACK);

        Settings.setSkyColour(Settings.getAmbientColour());

        // Clearing first keeps a single sun in lights if the surface is created again.
        lights.clear();

        //Create directional light for sun source
        sunLight = new Basis(new Vec3(200, 1000, -2000), Settings.getLightColour());


        lights.add(sunLight);

        /** Set ground textures*/
        TextureId groundTexture = new TextureId(textureLoader
                .loadResource(context, R.raw.grass,
                        GLES20.GL_REPEAT));
        TexturePack texturePack = new TexturePack(
                groundTexture, groundTexture, groundTexture,groundTexture);
        TextureId blendMap = new TextureId(textureLoader
                .loadResource(context, R.raw.blendmap,
                        GLES20.GL_REPEAT));
        //Fire sprite sheet
        fireTexture = new Texture(
                textureLoader.loadResource(context, R.raw.firesheet,
                        GLES20.GL_CLAMP_TO_EDGE), 1);

        //Update terrain textures
        heightmapTerrain.setTextures(texturePack, blendMap);

        /** Lantern textures */
        lanternTexture = new Material(textureLoader
                .loadResource(context, R.raw.lanternatlas1024,
                        GLES20.GL_CLAMP_TO_EDGE));
        lanternTexture.setSecondTexture(textureLoader
                .loadResource(context, R.raw.billboard128, GLES20.GL_CLAMP_TO_EDGE));
        lanternTexture.setNumberOfRows(2);
        lanternTexture.setTransparent(true);

        // lanternGroup and coneGroup share lanternTexture. cloudGroup's lanternCloud reuses its
        // first texture id with a different second texture.
        Material lanternCloud = new Material(lanternTexture.getTextureId());
        lanternCloud
                .setSecondTexture(textureLoader.loadResource(context, R.raw.billboardc128, GLES20.GL_CLAMP_TO_EDGE));
        lanternCloud.setNumberOfRows(2);
        lanternCloud.setTransparent(true);

        // Meshes upload only here, once the GL context exists; setMeshAndMaterial below then gives
        // each group its mesh and material.
        lanternModel.uploadBuffers();
        sphereModel.uploadBuffers();
        coneModel.uploadBuffers();

        //Load model into render group
        lanternGroup.setMeshAndMaterial(lanternModel, lanternTexture);
        cloudGroup.setMeshAndMaterial(sphereModel, lanternCloud);
        coneGroup.setMeshAndMaterial(coneModel, lanternTexture);
        cameraRig.setModel(groundGroup);

        moonTexture = new Texture(textureLoader.loadResource(context, R.raw.halfmoon, GLES20.GL_CLAMP_TO_EDGE), 1);
        // moon is drawn in both passes: plainly in drawReflection, and with the flare callback in
        // onDrawFrame.
        moon = new SunLight(moonTexture, 30);
        moon.setDirection(0.0f, -0.2f, 1.0f);


        //Particles
        ParticleManager.clearParticles();

        // The flame count comes from getLanternCount and is capped at the number of floating
        // objects.
        int count = Settings.getLanternCount();
        // Example: a count of 20 against 11 objects becomes 11. A count of 0 or less makes no
        // flames.
        if (count > floatingObjects.size()) {
            count = floatingObjects.size();
        }
        for (int i = 0; i < count; i++) {
            GameObject tempEntity = floatingObjects.get(i);

            // Each flame takes its entity's position and ten times its scale: a lantern at 0.25
            // gets 2.5, so the lantern range [0.2, 0.3) gives flames in [2, 3).
            flameEffect = new Particle(new TextureKey(fireTexture.id, 6, true), tempEntity.getPosition(),
                    new Vec3(0, 0, 0), 0, 1.5f, 0, tempEntity.getScale() * 10, true);
        }

        /*
         * Creates master renderer
         */
        sceneRenderer = new MasterRenderer(context, camera, textureLoader);

        // Created before waterRenderer, which receives it; drawReflection fills it each frame.
        reflectionBuffer = new FboRenderer();

        /** Water shader */
        waterProgram = new WaterShader(context);
        System.out.println("Water Shader programm start");
        waterRenderer = new WaterRenderer(context, textureLoader, waterProgram, reflectionBuffer);

        //Create sun render agent
        sunRenderer = new SunRenderer(context);

        //Lens flare effect

        if (Settings.isLensFlareEnabled()) {
            // Flare textures load only with the lens flare on. Otherwise lensFlareManager is null,
            // and onDrawFrame passes that null to renderWithCallback.
            flareTexture2 = new Texture(textureLoader.loadResource(context,
                    R.raw.tex2, GLES20.GL_CLAMP_TO_EDGE), 1);
            flareTexture3 = new Texture(textureLoader.loadResource(context,
                    R.raw.tex3, GLES20.GL_CLAMP_TO_EDGE), 1);
            flareTexture4 = new Texture(textureLoader.loadResource(context,
                    R.raw.tex4, GLES20.GL_CLAMP_TO_EDGE), 1);
            flareTexture5 = new Texture(textureLoader.loadResource(context,
                    R.raw.tex5, GLES20.GL_CLAMP_TO_EDGE), 1);
            flareTexture7 = new Texture(textureLoader.loadResource(context,
                    R.raw.tex7, GLES20.GL_CLAMP_TO_EDGE), 1);
            flareTexture8 = new Texture(textureLoader.loadResource(context,
                    R.raw.tex8, GLES20.GL_CLAMP_TO_EDGE), 1);

            lensFlareManager = new LensFlareManager(context, 0.3f,
                    new Flare(flareTexture8, 0.6f), new Flare(flareTexture4,
                    0.23f), new Flare(flareTexture2, 0.1f), new Flare(
                    flareTexture7, 0.05f), new Flare(flareTexture3, 0.06f),
                    new Flare(flareTexture5, 0.07f), new Flare(flareTexture7,
                    0.20f), new Flare(flareTexture3, 0.07f), new Flare(
                    flareTexture5, 0.20f), new Flare(flareTexture4, 0.4f),
                    new Flare(flareTexture8, 0.6f));
        } else {
            lensFlareManager = null;
        }

        //Initialise post processing effects
        PostProcessor.init(context);
        // Both are set up here, before onSurfaceChanged calls PostProcessor.resize and
        // ParticleManager.loadProjectionMatrix.
        ParticleManager.initialize(context);

    }

    /**
     * Set once in the constructor and passed to cameraRig.update every frame.
     */
    private Terrain heightmapTerrain;

}
