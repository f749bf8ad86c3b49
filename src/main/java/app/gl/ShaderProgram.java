/*
 * Builds one linked GL program from a vertex shader and a fragment shader, read as text from the
 * app assets, and gives subclasses typed helpers for setting its uniforms. The constructor
 * compiles both stages and attaches them, then lets the subclass bind attribute indices. It then
 * links and validates the program and lets the subclass look up uniform locations, so both
 * abstract hooks run inside this constructor. Every load helper writes to whichever program is
 * current, so start() must come before them and stop() after.
 */
package app.gl;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;

import app.geom.BoundingSphere;
import app.geom.Vec2;
import app.geom.Vec3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;

public abstract class ShaderProgram {

    /**
     * Used by loadShader to open asset files, so it must be set before the first loadShader call
     * in the constructor.
     */
    private Context context;

    private int programId;
    private int vertexShaderId;
    private int fragmentShaderId;

    private String name; // String used to log which shader the messages are printed.

    private FloatBuffer matrixBuffer = FloatBuffer.allocate(16);



    /**
     * Both abstract hooks run here, before any subclass constructor body or field initializer. A
     * subclass field with an initializer would therefore overwrite the value the hook stored.
     */
    public ShaderProgram(Context context,String vertexFile, String fragmentFile,String name){ //load the two shaders with file text

        // for logging.
        this.context = context;
        this.name = name;

        System.out.println("Compile shader. " + this.name);

        vertexShaderId = loadShader(vertexFile, GL_VERTEX_SHADER); // Load Vertex Shader
        fragmentShaderId = loadShader(fragmentFile, GL_FRAGMENT_SHADER);

        System.out.println("--------------- ");

        programId = glCreateProgram(); //Create program

        // Attach Shaders to program
        glAttachShader(programId, vertexShaderId);
        glAttachShader(programId, fragmentShaderId);

        // Must come before glLinkProgram, because locations set with glBindAttribLocation only
        // take effect at link time.
        bindAttributes();

        // Link and Validate program
        glLinkProgram(programId);
        glValidateProgram(programId);

        // Uniform locations exist only after linking, so this lookup has to follow glLinkProgram.
        getAllUniformLocations();   // Find Locations for use later
    }

    private int loadShader(String file, int type){

        StringBuilder shaderSource = new StringBuilder();

        try{

            //get the text from file
            AssetManager assetManager = context.getAssets();
            // readLine drops each line terminator, so the newline appended below keeps GLSL lines,
            // including preprocessor directives, separate.
            BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(file)), 8192);
            String line;
            while((line = reader.readLine()) != null){
                shaderSource.append(line).append("\n");
            }
            reader.close();
        }
        catch(IOException e){
            // A read failure is only logged, and the code below still compiles whatever text was
            // collected.
            System.err.println("Could not read file! : " + file);
            e.printStackTrace();
        }

        int shaderId = GLES20.glCreateShader(type); //create a shader
        GLES20.glShaderSource(shaderId, shaderSource.toString()); // attach the shader source
        GLES20.glCompileShader(shaderId);

        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

        // GL_COMPILE_STATUS writes GL_TRUE or GL_FALSE into the first slot of the array.
        if(compileStatus[0] == GLES20.GL_FALSE)
        {
            System.err.println(glGetShaderInfoLog(shaderId));
            System.err.println("Could not compile shader.");

            if(type == GL_VERTEX_SHADER) {
                System.err.println("Shader type: VertexShader");
                System.err.println(shaderSource);
            }
            if(type == GL_FRAGMENT_SHADER) {
                System.err.println("Shader type: FragmentShader");
                System.err.println(shaderSource);
            }

            glDeleteShader(shaderId);
        }
        else
        {
            if(type == GL_VERTEX_SHADER)
                System.out.println("Shader type: VertexShader compiled!");
            if(type == GL_FRAGMENT_SHADER)
                System.out.println("Shader type: FragmentShader compiled!");
        }

        return shaderId;
    }

    protected int getUniformLocation(String uniformName)
    {
        // GL returns -1 for a name that is not an active uniform, and uniform calls with location
        // -1 are ignored without error.
        return GLES20.glGetUniformLocation(programId, uniformName);
    }

    protected abstract void bindAttributes();


    protected void loadFloat(int location, float value)
    {
        GLES20.glUniform1f(location, value);
    }

    protected void loadInt(int location, int value)
    {
        GLES20.glUniform1i(location, value);
    }


    protected void loadVector2(int location, Vec2 value)
    {
        GLES20.glUniform2f(location, value.x, value.y);
    }

    protected void loadVector3(int location, Vec3 value)
    {
        GLES20.glUniform3f(location, value.x, value.y, value.z);
    }

    /**
     * The sphere's centre and radius become the x, y, z and w components, so the same type can
     * carry a plane or an RGBA colour.
     */
    protected void loadVector4(int location, BoundingSphere value)
    {
        GLES20.glUniform4f(location, value.centerX, value.centerY, value.centerZ, value.radius);
    }

    protected void bindAttribute(int attribute, String variableName)
    {
        GLES20.glBindAttribLocation(programId, attribute, variableName);
    }

    protected void loadBoolean(int location, boolean value)
    {
        // Sent as a float through glUniform1f: 1 for true, 0 for false.
        float toLoad = 0;
        if(value)
            toLoad = 1;
        GLES20.glUniform1f(location, toLoad);
    }

    protected void loadMatrix(int location, float[] matrix)
    {
        // Uploads one 4x4 matrix from the first 16 floats of the array. Transpose is false, so the
        // array must be in column-major order.
        GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
    }

    protected abstract void getAllUniformLocations();

    public void start()
    {
        GLES20.glUseProgram(programId);
    }
    public void stop()
    {
        // Binding 0 leaves no program in use.
        GLES20.glUseProgram(0);
    }
}
